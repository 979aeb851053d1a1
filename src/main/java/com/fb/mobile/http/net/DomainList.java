/*
 * Keeps an ordered list of candidate domains and a cursor into it. A caller can read the current
 * domain, advance past one that failed, or move a working domain to the front. The working list is
 * built lazily from the constructor array on the first getCurrentDomain call; until then
 * promoteDomain and pointNextDomain do nothing and getFirstDomain returns null. copy gives a
 * separate instance with its own copy of the working list and cursor.
 */
package com.fb.mobile.http.net;

import com.fb.mobile.http.HttpLogger;

import java.util.ArrayList;

public class DomainList {

    private final String[] initialDomains;

    public DomainList(String[] domains) {
        this.initialDomains = domains;
    }

    private ArrayList<String> domains;
    private int index = 0;
    private String currentDomain;

    /**
     * Rewinds the cursor only; any reordering done by promoteDomain stays.
     */
    public void reset() {
        index = 0;
    }

    public synchronized void copyTo(DomainList domainList) {
        if (domainList == null) {
            return;
        }
        // The list is cloned so later promote or advance calls on either instance leave the other
        // unchanged.
        domainList.domains = domains != null ? (ArrayList<String>) domains.clone() : null;
        domainList.index = index;
        domainList.currentDomain = currentDomain;
    }

    /**
     * Moves domain to the front and points the cursor at it. For example, [a,b,c] with index 1,
     * promoting c, gives [c,a,b] with index 0. A domain not already in the list is inserted, so
     * the list grows.
     */
    public synchronized void promoteDomain(String domain) {
        if (currentDomain != null) {
            if (currentDomain.equals(domain) && index == 0) {
                return;
            }
        }
        if (domains == null) {
            return;
        }
        index = 0;
        currentDomain = domain;
        domains.remove(domain);
        domains.add(0, domain);
    }

    public synchronized String getCurrentDomain() {
        if (initialDomains == null) {
            return null;
        }
        if (domains == null) {
            // the working list is built from the initial domains on first use
            synchronized (DomainList.class) {
                domains = new ArrayList<String>();
                for (String domain : initialDomains) {
                    domains.add(domain);
                }
            }
        }
        if (domains.size() > index) {
            return domains.get(index);
        }
        return null;
    }

    /**
     * Advances only when domain is the one under the cursor. Example: with [a,b] at index 0, a
     * first call with a moves to index 1, and a second call with a does nothing. The index may
     * reach the size, after which getCurrentDomain returns null.
     */
    public synchronized void pointNextDomain(String domain) {
        if (domains != null && domains.size() > index && domains.get(index).equals(domain)) {
            index++;
            HttpLogger.debug("Http retry pointNextDomain pos = " + index + " domain = " + (domains.size() > index ? domains.get(index) : "Over array size"));
        }
    }

    /**
     * Returns the head of the list even when the cursor has moved past it.
     */
    public String getFirstDomain() {
        if (domains != null && domains.size() > 0) {
            return domains.get(0);
        }
        return null;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public synchronized DomainList copy() {
        DomainList domainList = new DomainList(initialDomains);
        copyTo(domainList);
        return domainList;
    }
}
