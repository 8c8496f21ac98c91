/*
 * Carries one comment's data as public fields, with value equality and hashing built on the same
 * fields. Both equals and hashCode cover every field except HotLastItem, so two comments that are
 * equal also hash the same, as hash-based collections require. toString shows only good and
 * isCare.
 */
package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

/**
 * Description:单条评论信息
 */
public class CommentsData {
    /**
     * type其值为各种类型的常量
     */
    public int type;
    public int uid;
    public int pid;
    public int sex;
    public int tid;
    public int thid;
    public int markPost;
    public int sort;
    public int posts;
    public String author;
    public String avatar;
    public String message;
    public String feeling;
    public int adddate;
    public int rank;
    public int topMark;
    public int admin;
    public int first;
    /**
     * users starts as an empty UidInfo rather than null, so code that reads it before any data is
     * filled in still gets an object. The null checks in equals and hashCode cover the case where
     * it is later set to null.
     */
    public UidInfo users = new UidInfo();
    public int updateTime;
    public int good;
    public int isCare;
    /**
     * Left out of equals and hashCode, so two comments that differ only in this flag compare equal
     * and hash the same.
     */
    public int HotLastItem; //是否是热评最后一条 0/1

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain CommentsData, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        CommentsData that = (CommentsData) o;

        if (uid != that.uid) return false;
        if (pid != that.pid) return false;
        if (sex != that.sex) return false;
        if (tid != that.tid) return false;
        if (thid != that.thid) return false;
        if (markPost != that.markPost) return false;
        if (sort != that.sort) return false;
        if (posts != that.posts) return false;
        if (adddate != that.adddate) return false;
        if (rank != that.rank) return false;
        if (topMark != that.topMark) return false;
        if (admin != that.admin) return false;
        if (first != that.first) return false;
        if (updateTime != that.updateTime) return false;
        if (good != that.good) return false;
        if (isCare != that.isCare) return false;
        if (type != that.type) return false;
        // The String fields compare null-safely: two nulls match, while a null and a non-null do
        // not.
        if (author != null ? !author.equals(that.author) : that.author != null) return false;
        if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (feeling != null ? !feeling.equals(that.feeling) : that.feeling != null) return false;
        // The double negative reduces to "users equals that.users", and two null users also count
        // as equal.
        return !(users != null ? !users.equals(that.users) : that.users != null);

    }

    @Override
    public int hashCode() {
        // Folds each field in with the usual multiply-by-31 step, with null references adding 0.
        // int overflow wraps silently, which only changes the hash value.
        int result = uid;
        result = 31 * result + pid;
        result = 31 * result + sex;
        result = 31 * result + tid;
        result = 31 * result + thid;
        result = 31 * result + markPost;
        result = 31 * result + sort;
        result = 31 * result + posts;
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (feeling != null ? feeling.hashCode() : 0);
        result = 31 * result + adddate;
        result = 31 * result + rank;
        result = 31 * result + topMark;
        result = 31 * result + admin;
        result = 31 * result + first;
        result = 31 * result + (users != null ? users.hashCode() : 0);
        result = 31 * result + updateTime;
        result = 31 * result + good;
        result = 31 * result + isCare;
        result = 31 * result + type;
        return result;
    }

    public CommentsData() {
    }

    /**
     * Sets only type; the other ints stay 0, the strings null and users an empty UidInfo.
     */
    public CommentsData(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Shows only good and isCare, so two different comments can print the same text.
        return "CommentsData{" +
                "good=" + good +
                ", IsCare=" + isCare +
                '}';
    }
}
