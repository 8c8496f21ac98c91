package com.dalvario.model;

import com.dalvario.dgq.util.select.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class CdpCommentJson {
    /**
     * Must always be set: 1 is the latest comment list, 2 is a single company's details.
     */
    public int source;//数据来源。1.来源于最新点评列表；2.来源于单个公司详情。必须有
    public String images;//点评的上传图片
    /**
     * Starts as an empty list, so callers can add to it without a null check.
     */
    public List<ImageItem> img = new ArrayList<>();//点评的上传图片,为了使用和CreateHomeBean一样的方法
    public String compamyName;//公司名称
    public String redirect_url;//得到点评内容之后的跳转地址
    public String secret_id;//点评的公司ID
    public String working_years_id;//工作年限ID
    public String working_years;//参加工作年限
    public String satisfactory;//满意之处
    public String unsatisfactory;//不满意之处
    /**
     * Only 0 (still employed) or 1 (has left) are meaningful.
     */
    public int is_leave;//是否离职 0代表在职，1代表离职。
    public String department;//所属部门
    public int management;//管理对应的星级
    public String management_text;//管理对应的文字
    public int welfare;//福利对应的星级
    public String welfare_text;//福利对应的文字
    public int environment;//环境对应的星级
    public String environment_text;//环境对应的文字
    public int food;//伙食对应的星级
    public String food_text;//伙食对应的文字
    public int accommodation;//住宿对应的星级
    public String accommodation_text;//住宿对应的文字
}
