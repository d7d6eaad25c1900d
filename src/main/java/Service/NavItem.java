package Service;

/**
 * A drawer menu entry. Items are equal when their subtitles are, so a menu entry can be removed
 * by its title.
 */
public class NavItem {
    public String mSubtitle;
    public int mIcon;

    public NavItem(String subtitle, int icon) {
        mSubtitle = subtitle;
        mIcon = icon;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NavItem && String.valueOf(mSubtitle).equals(String.valueOf(((NavItem) o).mSubtitle));
    }

    @Override
    public int hashCode() {
        return String.valueOf(mSubtitle).hashCode();
    }
}
