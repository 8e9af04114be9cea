/*
 * Holds one entry of the language settings: locale parts, display text, sort order and default
 * flags. Boolean and Integer fields are boxed, so an unset value stays null rather than false or
 * 0. toString prints all eight fields on one line.
 */
package net.velnebex.passport.android.common.lang.entity;

public class LangSettingEntity {

    public String contentDescription;
    public String country;
    public Boolean isDefaultLang;
    public Boolean isForceDefaultLang;
    public String language;
    public Integer orderBy;
    public String titleName;
    public String variant;

    @Override
    public String toString() {
        return "{language:" + language + ", country:" + country + ",variant:" + variant + ",isDefaultLang:" + isDefaultLang + ",isForceDefaultLang:" +
                isForceDefaultLang + ",orderBy:" + orderBy + ",titleName:" + titleName + ",contentDescription:" + contentDescription + "}";
    }


}
