/*
 * Orders ScheduleItem objects by their integer status: lowest first when ascending is true,
 * highest first otherwise, and 0 for equal statuses. Both arguments are cast to ScheduleItem, so
 * other types throw ClassCastException.
 */
package com.dalvario.app;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    boolean ascending = true;
    
    public OrderComparator(boolean ascending) {
        this.ascending = ascending;
    }
    
	@Override
	public int compare(Object o1, Object o2) {
		ScheduleItem i1 = (ScheduleItem)o1;
		ScheduleItem i2 = (ScheduleItem)o2;
		int d1 = i1.getStatus();
		int d2 = i2.getStatus();
        if (ascending) {
            if (d1 > d2)
                return 1;
            if (d1 < d2)
                return -1;
        } else {
            if (d1 < d2)
                return 1;
            if (d1 > d2)
                return -1;
        }
        
        return 0;
	}
}
