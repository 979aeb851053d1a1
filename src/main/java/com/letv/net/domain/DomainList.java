/*
 * Tracks the candidate domains for one bucket as a working list, copied lazily from the original
 * array, plus an index marking the domain to try now. getDomain must run once to build the list;
 * until then setCurrentDomain does nothing and getPrimaryDomain returns null. moveToNextDomain
 * steps the index forward after a failure, while setCurrentDomain moves a chosen domain to the
 * front and restarts from it.
 */
package com.letv.net.domain;

import com.letv.net.http.HttpLogger;

import java.util.ArrayList;

/**
 * Ordered list of candidate domains with a retry position.
 */
public class DomainList {
    private final String[] originalDomains;

    private ArrayList<String> activeDomains;
    private int index = 0;
    private String currentDomain;

    public DomainList(String[] originalDomains) {
        this.originalDomains = originalDomains;
    }

    public void resetIndex() {
        this.index = 0;
    }

    public synchronized void setCurrentDomain(String domain) {
        if ((this.currentDomain != null && this.currentDomain.equals(domain)) || activeDomains == null) {
            return;
        }

        index = 0;
        this.currentDomain = domain;
        // A domain that was not in the list is still inserted, so the list can grow. For [a, b, c]
        // and c the result is [c, a, b] with index 0.
        activeDomains.remove(domain);
        activeDomains.add(0, domain);
    }

    public synchronized String getDomain() {
        if (originalDomains == null) {
            return null;
        }
        if (activeDomains == null) {
            synchronized (DomainList.class) {
                activeDomains = new ArrayList<>();
                for (String domain : originalDomains) {
                    activeDomains.add(domain);
                }
            }
        }

        // Returns null once the index passes the end, for example after three advances over three
        // domains.
        return activeDomains.size() > index ? activeDomains.get(index) : null;
    }

    public void moveToNextDomain(String taskDomain) {
        // Advances only when the failing task used the domain currently pointed at. If two
        // requests both fail on a, the first moves the index to b; the second sees b and is
        // ignored.
        if (activeDomains != null && activeDomains.size() > index && activeDomains.get(index).equals(taskDomain)) {
            index++;
            String domain = activeDomains.size() > index ? activeDomains.get(index) : "Over array size";
            HttpLogger.info("Http retry pointNextDomain pos = " + index + " domain = " + domain);
        }
    }

    public String getPrimaryDomain() {
        if (activeDomains != null && activeDomains.size() > 0) {
            return activeDomains.get(0);
        } else {
            return null;
        }
    }
}
