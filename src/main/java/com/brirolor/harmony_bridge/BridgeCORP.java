package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyCorpAttrMask;
import com.brirolor.harmony_core.HarmonyCorpList;
import com.brirolor.harmony_core.HarmonyCorpListEx;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Bridge class for EFI Command Resource Protocol
 */
public class BridgeCORP {

    /**
     * The EFI Command Color client version being used.
     * @param major The major release of ECM specified.
     * @param minor The minor release of ECM specified.
     * @param ticket Used for blocking/nonBlocking methods.
     */
    public void client_api_version(final int[] major, final int[] minor, HarmonyNBTicket ticket){
    }

    /**
     * Checks to see if the server username and password entered are valid.
     *
     * @param handle Server handle.
     * @param username Username.
     * @param password Password.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int Authenticate(HarmonyServerHandle handle, byte[] username, final int[] user_group, byte[] password, byte[] app_name, byte[] token, HarmonyNBTicket nbTicket){
        // The username and password are not checked, so a valid login and an invalid one both give
        // -100. user_group[0] is never written, and no token is stored or returned.
        return -100;
    }

    /**
     * Calls a QUERY_API_VERSION message to an EFI Command Color Server to determine if the client and server are compatible.
     *
     * @param handle Color server handle.
     * @param major Version of ECM the server has.
     * @param minor Minor version of ECM the server has.
     * @param nbTicket Used for blocking/nonBlocking methods.
     */
    public void query_api_version(HarmonyServerHandle handle, final int[] major, final int[] minor, HarmonyNBTicket nbTicket){

    }

    /**
     * LDAP functions.
     * @param cc Session handle.
     * @param dn Distinguished name.
     * @param password Password.
     * @param mechanism Simple or SAPL.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapBind(HarmonySessionHandle cc, byte[] dn, byte[] password, byte[] mechanism, HarmonyNBTicket nbTicket){
        // No bind takes place, so the session stays unbound for any dn, password or mechanism.
        return -100;
    }

    /**
     * Cancels an LDAP search.
     *
     * @param cc
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapCancelSearch(HarmonySessionHandle cc, HarmonyNBTicket nbTicket){
        // The status is -100 even when no search is running.
        return -100;
    }

    /**
     * Closes an LDAP session.
     *
     * @param cc Session handle.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapCloseSession(HarmonySessionHandle cc, HarmonyNBTicket nbTicket){
        // The handle is not read, so closing twice gives the same result.
        return -100;
    }

    /**
     * Fills a buffer with the entries in an LDAP search.
     *
     * @param cc
     * @param msgid Message id.
     * @param entrylist List of entries.
     * @param code Return code of entry list.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapGetEntryList(HarmonySessionHandle cc, int msgid, final HarmonyCorpList[] entrylist, final int[] code, HarmonyNBTicket nbTicket){
        // entrylist[0] and code[0] are not written for any msgid. A caller must not treat
        // entrylist[0] as search results.
        return -100;
    }

    /**
     * Sends an LDAP query to the LDAP server.
     *
     * @param handle Server handle.
     * @param server Server name.
     * @param port Server port.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapOpenSession(HarmonyServerHandle handle, HarmonySessionHandle session, byte[] server, final int[] port, HarmonyNBTicket nbTicket){
        // session is not populated, and port is an int[] that is not read or changed.
        return -100;
    }

    /**
     * Searches for attributes on an LDAP server.
     *
     * @param cc Session handle.
     * @param dn Distinguished name.
     * @param scope Scope of query.
     * @param filter Filter attribute.
     * @param attrlist List of attributes to search for.
     * @param mode Attribute only.
     * @param msgid Message id.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapSearch(HarmonySessionHandle cc, byte[] dn, int scope, byte[] filter, final HarmonyCorpAttrMask attrlist, int mode, int msgid, HarmonyNBTicket nbTicket){
        // msgid is passed in by value, so the search id cannot come back through it. attrlist,
        // scope and mode are not read.
        return -100;
    }

    /**
     * LDAP functions.
     * @param cc Session handle.
     * @param dn Distinguished name.
     * @param password Password.
     * @param mechanism Simple or SAPL.
     * @param domain Domain
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapBindEx(HarmonySessionHandle cc, byte[] dn, byte[] password, byte[] mechanism, byte[] domain, HarmonyNBTicket nbTicket){
        // This matches ldapBind with an added domain, and it too leaves the session unbound.
        return -100;
    }

    /**
     * Fills a buffer with the entries in an LDAP search.
     *
     * @param cc
     * @param msgid Message id.
     * @param entrylist List of entries.
     * @param code Return code of entry list.
     * @param nbTicket Used for blocking/nonBlocking methods.
     * @return Returns the status value for the message.
     */
    public int ldapGetEntryListEx(HarmonySessionHandle cc, int msgid, final HarmonyCorpListEx entrylist[], final int[] code, HarmonyNBTicket nbTicket){
        // The Ex entry list and code out-holders remain the caller's values.
        return -100;
    }

}
