/*
 * Builds the language picker: one radio button per configured language setting, each followed by a
 * thin border view, with each button's tag holding its locale as JSON. The starting choice is
 * checked first, and only after that is LanguageCheckListener attached to handle later taps. When
 * a language is saved in the default shared preferences under "applicationLangSetting", the button
 * with that language is chosen. Otherwise a forced default wins, then a device-locale match, and
 * the entry marked default is used only when nothing else got checked.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import b.y.Utils;

import com.google.gson.Gson;

import app.mobile.core.shared.ui.fragment.settings.LanguageCheckListener;

import java.util.Locale;
import java.util.Map;

import net.velnebex.passport.android.common.lang.entity.LangSettingEntity;
import net.velnebex.passport.android.common.lang.entity.LocaleEntity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

public class LangSettingsFragment extends MujiBaseFragment {

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_lang_settings, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioGroup radioGroup = view.findViewById(R.id.lang_setting_radio_group);

        // Sizes are read once in pixels and reused for every row.
        int radioButtonHeight = getResources().getDimensionPixelSize(R.dimen.lang_setting_radio_button_height);
        int radioButtonMarginStart = getResources().getDimensionPixelSize(R.dimen.margin_large);
        int radioButtonMarginEnd = getResources().getDimensionPixelSize(R.dimen.margin_large);
        int borderHeight = getResources().getDimensionPixelSize(R.dimen.lang_setting_radio_button_border_height);

        // set up language settings and default language
        Map<Integer, LangSettingEntity> langSettings = Utils.getLangSettings(getContext());
        // -1 means no match yet; it is also the value getCheckedRadioButtonId returns when nothing
        // is checked.
        int forceDefaultLangId = -1;
        int defaultLangId = -1;
        int langId = -1;

        // language saved by the user, if any
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String appPreferencesLang = sharedPreferences.getString("applicationLangSetting", "");
        // A null and an empty saved value both become "", so the isEmpty test below takes the
        // no-preference path.
        if (appPreferencesLang == null || appPreferencesLang.equals("")) {
            appPreferencesLang = "";
        }

        Gson gson = new Gson();
        for (Map.Entry<Integer, LangSettingEntity> row : langSettings.entrySet()) {
            LangSettingEntity rowData = row.getValue();
            // Inflated with a null parent, so the row layout's own layout params are not applied;
            // they are set explicitly below.
            AppCompatRadioButton button = (AppCompatRadioButton) getLayoutInflater().inflate(R.layout.lang_setting_radio_button, null);

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        radioButtonHeight
            );
            layoutParams.setMargins(radioButtonMarginStart, 0, radioButtonMarginEnd, 0);
            button.setLayoutParams(layoutParams);
            button.setText(rowData.titleName);
            button.setContentDescription(rowData.contentDescription);
            LocaleEntity locale = new LocaleEntity();
            locale.country = rowData.country;
            locale.language = rowData.language;
            locale.variant = rowData.variant;
            button.setTag(gson.toJson(locale, LocaleEntity.class));
            radioGroup.addView(button);

            // Button ids are read only after addView, because RadioGroup gives a RadioButton that
            // has no id a generated one when it is added.
            if (TextUtils.isEmpty(appPreferencesLang)) {
                // check which one, if any, is default
                if (rowData.isForceDefaultLang) {
                    forceDefaultLangId = button.getId();
                } else {
                    Locale current = Utils.getDeviceLocale();
                    // A device-locale match needs country, language and variant all to be equal;
                    // if several rows match, the last one overwrites langId.
                    if (rowData.country.equals(current.getCountry()) && rowData.language.equals(current.getLanguage()) && rowData.variant.equals(current.getVariant())) {
                        langId = button.getId();
                    }
                }
            } else {
                // With a saved preference only the language is compared, and the button is checked
                // at once; if several rows share it, the last one checked stays selected.
                if (appPreferencesLang.equals(rowData.language)) {
                    radioGroup.check(button.getId());
                }
            }

            // add a horizontal border after each button
            View border = getLayoutInflater().inflate(R.layout.lang_setting_radio_button_border, null);
            ConstraintLayout.LayoutParams borderLayoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                borderHeight
            );
            borderLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            border.setLayoutParams(borderLayoutParams);
            radioGroup.addView(border);

            // Recorded on both paths, for use when nothing else ends up checked.
            if (rowData.isDefaultLang) {
                defaultLangId = button.getId();
            }
        }

        // forceDefaultLangId and langId can only be set when no language is saved, so with a saved
        // one only the last branch can apply. For example, a saved language fr with no fr row
        // leaves nothing checked and falls to defaultLangId.
        if (forceDefaultLangId != -1) {
            radioGroup.check(forceDefaultLangId);
        } else if (langId != -1) {
            radioGroup.check(langId);
        } else if (radioGroup.getCheckedRadioButtonId() == -1 && defaultLangId != -1) {
            radioGroup.check(defaultLangId);
        }

        // Attached after the initial check calls so that selecting the starting button does not
        // trigger the listener.
        radioGroup.setOnCheckedChangeListener(new LanguageCheckListener(this, radioGroup));
    }

    @Override
    public void setUpToolbar() {
        resetToolbar();
        setToolbarTitle(getString(R.string.choose_language_title));
        updateToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
