package cn.alveto.tytptt.bean;

import androidx.annotation.DrawableRes;

/**
 * One row of a settings-style list (SetUpAdapter): an id the screen switches on, an icon, a title
 * and the row type.
 */
public class SetUpBean {
    public int id;
    @DrawableRes
    public int icon;
    public String title;
    /**
     * In SetUpAdapter, only type 2 shows the arrow.
     */
    public int type;

    public SetUpBean(int id, @DrawableRes int icon, String title, int type) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.type = type;
    }
}
