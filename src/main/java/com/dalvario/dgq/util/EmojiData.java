/*
 * Five parallel static tables for emoji, with no methods: two of twenty entries (names and
 * bracketed tags) and three of fifty-eight (escape texts, Unicode strings and drawable resource
 * IDs). Callers pair entries by shared index, so adding, removing or reordering an emoji must
 * happen at the same position in every table of the same length, or lookups drift to the wrong
 * entry.
 */
package com.dalvario.dgq.util;

import com.dalvario.app.R;

/**
 * In emojiEscapes the backslash is itself escaped, so each entry is six characters of text, a
 * backslash, u and four hex digits, not the character it names. In emojiCodePoints the Unicode
 * escapes become real characters: most entries are a surrogate pair of length 2, while the two
 * written as a single escape have length 1, so code that splits or measures them must work in code
 * points. The entry at index 0 recurs at index 27, so a search by value meets index 0 first.
 * emojiResIds holds zemojis_n at index n − 1.
 */
public class EmojiData {


    /**
     * emojiNames and emojiTags share their twenty indices; tag n sits at index n − 1, so index 0
     * gives [zemoji_1]. Square brackets are regex metacharacters, so a tag used as a pattern must
     * be quoted, for example with Pattern.quote.
     */
    public static final String[] emojiNames = {"大笑", "安慰",
            "暴打", "闭嘴", "打嗝",
            "打招呼", "大哭", "害羞", "惊恐",
            "累死", "飘过", "亲亲",
            "生气", "收到", "我来了", "无聊",
            "再见", "送花", "晚安", "郁闷"};

    // 表情的标签
    public static final String[] emojiTags = {"[zemoji_1]", "[zemoji_2]",
            "[zemoji_3]", "[zemoji_4]", "[zemoji_5]", "[zemoji_6]",
            "[zemoji_7]", "[zemoji_8]", "[zemoji_9]", "[zemoji_10]",
            "[zemoji_11]", "[zemoji_12]", "[zemoji_13]", "[zemoji_14]",
            "[zemoji_15]", "[zemoji_16]", "[zemoji_17]", "[zemoji_18]",
            "[zemoji_19]", "[zemoji_20]"};


    // 表情的转义编码
    public static final String[] emojiEscapes = {"\\ue40a", "\\ue40b",
            "\\ue40c", "\\ue40d", "\\ue40e", "\\ue40f", "\\ue056", "\\ue057",
            "\\ue058", "\\ue059", "\\ue105", "\\ue106", "\\ue107", "\\ue108",
            "\\ue401", "\\ue402", "\\ue403", "\\ue404", "\\ue405", "\\ue406",
            "\\ue407", "\\ue408", "\\ue409", "\\ue410", "\\ue411", "\\ue412",
            "\\ue413", "\\ue414", "\\ue415", "\\ue416", "\\ue417", "\\ue418",

            "\\ue10b", "\\ue11a",
            "\\ue023", "\\ue329",
            "\\ue437", "\\ue11b",
            "\\ue11c", "\\ue002", "\\ue004", "\\ue515", "\\ue516", "\\ue517", "\\ue518",  "\\ue519", "\\ue00d",
            "\\ue00e", "\\ue011", "\\ue41d", "\\ue41f", "\\ue230", "\\ue231", "\\ue420", "\\ue421", "\\ue12d",
            "\\ue30e", "\\ue045"};

    // 表情的Unicode字符
    public static final String[] emojiCodePoints = {"\ud83d\ude0c", "\ud83d\ude28", "\ud83d\ude37",
            "\ud83d\ude33", "\ud83d\ude12", "\ud83d\ude30", "\ud83d\ude0a", "\ud83d\ude03", "\ud83d\ude1e", "\ud83d\ude20",
            "\ud83d\ude1c", "\ud83d\ude0d", "\ud83d\ude31", "\ud83d\ude13", "\ud83d\ude22", "\ud83d\ude0f", "\ud83d\ude14",
            "\ud83d\ude01", "\ud83d\ude09", "\ud83d\ude23", "\ud83d\ude16", "\ud83d\ude2a", "\ud83d\ude1d", "\ud83d\ude32",
            "\ud83d\ude2d", "\ud83d\ude02", "\ud83d\ude25", "\ud83d\ude0c", "\ud83d\ude04", "\ud83d\ude21", "\ud83d\ude1a",
            "\ud83d\ude18",
            "\ud83d\udc37",
            "\ud83d\udc7f", "\ud83d\udc94", "\ud83d\udc98", "\ud83d\udc9d",
            "\ud83d\udc7b", "\ud83d\udc80",
            "\ud83d\udc67", "\ud83d\udc68",
            "\ud83d\udc71",
            "\ud83d\udc72", "\ud83d\udc73", "\ud83d\udc74", "\ud83d\udc75",
            "\ud83d\udc4a", "\ud83d\udc4d", "\u270c", "\ud83d\ude4f", "\ud83d\udc4f", "\ud83d\udc48",
            "\ud83d\udc49", "\ud83d\udc4c", "\ud83d\udc4e", "\ud83c\udf82", "\ud83d\udeac", "\u2615"};


    // 原生表情内置表情资源RES ID列表(R.drawable.zemojis_1~R.drawable.zemojis_58)
    public static final int[] emojiResIds = {R.drawable.zemojis_1,
            R.drawable.zemojis_2, R.drawable.zemojis_3, R.drawable.zemojis_4,
            R.drawable.zemojis_5, R.drawable.zemojis_6, R.drawable.zemojis_7,
            R.drawable.zemojis_8, R.drawable.zemojis_9, R.drawable.zemojis_10,
            R.drawable.zemojis_11, R.drawable.zemojis_12, R.drawable.zemojis_13,
            R.drawable.zemojis_14, R.drawable.zemojis_15, R.drawable.zemojis_16,
            R.drawable.zemojis_17, R.drawable.zemojis_18, R.drawable.zemojis_19,

            R.drawable.zemojis_20, R.drawable.zemojis_21, R.drawable.zemojis_22,
            R.drawable.zemojis_23, R.drawable.zemojis_24, R.drawable.zemojis_25,
            R.drawable.zemojis_26, R.drawable.zemojis_27, R.drawable.zemojis_28,
            R.drawable.zemojis_29, R.drawable.zemojis_30, R.drawable.zemojis_31, R.drawable.zemojis_32,
            R.drawable.zemojis_33, R.drawable.zemojis_34, R.drawable.zemojis_35, R.drawable.zemojis_36,
            R.drawable.zemojis_37,
            R.drawable.zemojis_38, R.drawable.zemojis_39, R.drawable.zemojis_40, R.drawable.zemojis_41, R.drawable.zemojis_42,
            R.drawable.zemojis_43, R.drawable.zemojis_44, R.drawable.zemojis_45, R.drawable.zemojis_46, R.drawable.zemojis_47,
            R.drawable.zemojis_48,R.drawable.zemojis_49, R.drawable.zemojis_50,
            R.drawable.zemojis_51, R.drawable.zemojis_52, R.drawable.zemojis_53,
            R.drawable.zemojis_54, R.drawable.zemojis_55, R.drawable.zemojis_56,
            R.drawable.zemojis_57, R.drawable.zemojis_58};



}
