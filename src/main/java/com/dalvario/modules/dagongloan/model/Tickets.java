/*
 * Coupon record with value equality. equals compares nine int and boolean fields directly, and
 * compares five strings null-safely. hashCode folds exactly those fourteen fields, so equal
 * tickets always hash alike. sortTime is in neither method, so two tickets that differ only in
 * sortTime are equal. Tickets can therefore be used as keys in hashed collections or matched with
 * contains.
 */
package com.dalvario.modules.dagongloan.model;

/**
 * @Package com.dalvario.modules.dagongloan.model
 * @ClassName: Tickets
 * @Description: 我的优惠券
 *
 */
public class Tickets {
    public int id;
    public int uid;
    public int adminId;
    public String invalidate;
    public String useTime;
    public String createTime;
    public int ticketId;
    public int status;
    public String ticketType;
    /** 排序用的时间: 已使用的取使用时间, 其余取失效时间 */
    public String sortTime;
    public String modelType;
    public boolean isCkecked;
    public boolean isOverdue;
    public int ticketAllMoney;
    public int ticketMoney;

    /**
     * The no-arg constructor leaves every field at the Java default: 0, false or null.
     */
    public Tickets() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass is compared rather than instanceof, so a subclass instance is never equal to a
        // plain Tickets.
        if (obj == null || getClass() != obj.getClass()) return false;

        Tickets tickets = (Tickets) obj;

        if (id != tickets.id) return false;
        if (uid != tickets.uid) return false;
        if (adminId != tickets.adminId) return false;
        if (ticketId != tickets.ticketId) return false;
        if (status != tickets.status) return false;
        if (isCkecked != tickets.isCkecked) return false;
        if (isOverdue != tickets.isOverdue) return false;
        if (ticketAllMoney != tickets.ticketAllMoney) return false;
        if (ticketMoney != tickets.ticketMoney) return false;
        // Each string check treats two nulls as equal and null against non-null as different.
        if (invalidate != null ? !invalidate.equals(tickets.invalidate) : tickets.invalidate != null)
            return false;
        if (useTime != null ? !useTime.equals(tickets.useTime) : tickets.useTime != null)
            return false;
        if (createTime != null ? !createTime.equals(tickets.createTime) : tickets.createTime != null)
            return false;
        if (ticketType != null ? !ticketType.equals(tickets.ticketType) : tickets.ticketType != null)
            return false;
        return modelType != null ? modelType.equals(tickets.modelType) : tickets.modelType == null;

    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field. A null string or
        // false adds 0, and true adds 1. For example, with id=1, uid=2 and everything else 0 or
        // null, the value goes 1, then 33, then 1023, then keeps being multiplied by 31. Int
        // overflow simply wraps around.
        int result = id;
        result = 31 * result + uid;
        result = 31 * result + adminId;
        result = 31 * result + (invalidate != null ? invalidate.hashCode() : 0);
        result = 31 * result + (useTime != null ? useTime.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + ticketId;
        result = 31 * result + status;
        result = 31 * result + (ticketType != null ? ticketType.hashCode() : 0);
        result = 31 * result + (modelType != null ? modelType.hashCode() : 0);
        result = 31 * result + (isCkecked ? 1 : 0);
        result = 31 * result + (isOverdue ? 1 : 0);
        result = 31 * result + ticketAllMoney;
        result = 31 * result + ticketMoney;
        return result;
    }
}
