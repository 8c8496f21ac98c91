package com.dalvario.dgq.entity;

public class SearchOrInviteInfoOther {

	
	/**
	 * Search result entries use the same names as JjbTolkInfo.
	 */
	public int Ttype;
	/**
	 * desc
	 */
	public String desc;
	/**
	 * 	fullIcon
	 */
	public String fullIcon;
	/**
	 * 	isOwner
	 */
	public int isOwner;
	/**
	 * members
	 */
	public int members;
	/**
	 * threads
	 */
	public int threads;
	/**
	 * 	tid
	 */
	public int tid;
	/**
	 * 	towntalk
	 */
	public String towntalk;
	/**
	 * tuid
	 */
	public int tuid; 
}
