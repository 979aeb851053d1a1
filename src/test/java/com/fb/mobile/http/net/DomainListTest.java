/*
 * Tests DomainList's failover order through one traced sequence: failures advance only from the
 * current domain, and a promoted domain becomes first.
 */
package com.fb.mobile.http.net;

import com.obvovan.newershopping.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DomainListTest extends ServerTestBase {

    @Test
    public void failuresAdvanceFromTheCurrentDomainAndAPromotedOneGoesFirst() {
        DomainList list = new DomainList(new String[]{"a", "b", "c"});
        assertNull(list.getFirstDomain());
        assertEquals("a", list.getCurrentDomain());
        // Reporting a domain that is not the current one changes nothing, so "a" stays current.
        list.pointNextDomain("b");
        assertEquals("a", list.getCurrentDomain());
        list.pointNextDomain("a");
        // The second "a" is ignored because "b" is current by then.
        list.pointNextDomain("a");
        assertEquals("b", list.getCurrentDomain());
        list.pointNextDomain("b");
        list.pointNextDomain("c");
        // Once every domain has failed, the current domain is null.
        assertNull(list.getCurrentDomain());

        list.promoteDomain("c");
        assertEquals("c", list.getCurrentDomain());
        // The copy advances on its own: after "c" and "a" fail in it, the original still reports
        // "c" as first.
        DomainList copy = list.copy();
        copy.pointNextDomain("c");
        assertEquals("a", copy.getCurrentDomain());
        copy.pointNextDomain("a");
        assertEquals("b", copy.getCurrentDomain());
        assertEquals("c", list.getFirstDomain());
        // reset goes back to the promoted first domain, not to the start of the array.
        copy.reset();
        assertEquals("c", copy.getCurrentDomain());
    }
}
