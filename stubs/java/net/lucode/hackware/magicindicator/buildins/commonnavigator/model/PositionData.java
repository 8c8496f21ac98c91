// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served here.
// Where one title sits in the navigator, in pixels: the whole view and its text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Fields only; MagicIndicator's also has width() and horizontalCenter().
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
