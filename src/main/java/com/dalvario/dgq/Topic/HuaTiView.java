/*
 * Declares three callbacks that take a topic list, a line-cache list and an end-mark integer.
 */
package com.dalvario.dgq.Topic;

import com.dalvario.dgq.main.model.HuaTi;

import java.util.List;

public interface HuaTiView {
    void setHuatiList(List<HuaTi> hotHuatis);
    void setLineCache(List<HuaTi> list);
    void setEndMark(int endMark);
}
