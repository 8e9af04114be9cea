/*
 * Reads the LocaleEntity JSON held in the checked button's tag, commits its language to default
 * preferences, applies it to the application and fragment contexts, and starts MainActivity in a
 * fresh task.
 */
package app.mobile.core.shared.ui.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;

import b.y.Utils;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.common.lang.entity.LocaleEntity;
import net.velnebex.passport.android.view.fragment.hamburger.LangSettingsFragment;

/**
 * Stores the language the user picks (applicationLangSetting, LangSettingFlg), applies it to the
 * app and starts the main screen again so every screen shows its texts in that language.
 */
public class LanguageCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final LangSettingsFragment owner;
    public final RadioGroup radioGroup;

    public LanguageCheckListener(LangSettingsFragment owner, RadioGroup radioGroup) {
        this.owner = owner;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Returns when no view has that id (a cleared group reports -1) or the tag is not a
        // string, since there is no locale to read.
        View button = group.findViewById(checkedId);
        if (button == null || !(button.getTag() instanceof String)) {
            return;
        }
        LocaleEntity locale = new Gson().fromJson((String) button.getTag(), LocaleEntity.class);
        Context context = owner.requireContext();
        // commit writes at once, so the value is stored before applySavedLanguage reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("applicationLangSetting", locale.language)
                .putBoolean("LangSettingFlg", true)
                .commit();
        Utils.applySavedLanguage(context.getApplicationContext());
        Utils.applySavedLanguage(context);

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK with NEW_TASK removes the old activities, so none keep texts in the previous
        // language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        owner.startActivity(intent);
    }
}
