/*
 * Serializable data holder for one topic: title, description, image, push flag, status, sort
 * order, a town-talk title and an amount.
 */
package com.dalvario.dgq.main.model;

import java.io.Serializable;

public class HuaTi implements Serializable{
    public int id;
    public String topicTitle;
    public String topicDesc;
    public int tid;
    public String topicImg;
    public String isPush;
    public int status;
    public int sort;
    public String towntalkTitle;
    public int amount;

}
