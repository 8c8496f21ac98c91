// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served here.
// One tab title. onLeave / onEnter give how far (0 to 1) the pager has moved away from or towards
// this title's page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
