/*
 * Lets the user edit the sound setting and the nickname, both kept in the "myPref" settings.
 * onCreate loads the stored values into the check box and text field, with sound on and the
 * default name when none is saved. The Validate button only closes the screen; onStop writes the
 * values back, so they are also saved when the screen is left any other way.
 */
package com.tordato.pokerface;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class SettingsActivity extends Activity {

    private SharedPreferences sharedPreferences;
    private CheckBox checkBox;
    private EditText editView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        sharedPreferences = getSharedPreferences("myPref", MODE_PRIVATE);
        // The sound key is a string resource, so it must match wherever else that resource is used
        // for the same setting.
        boolean isSoundEnabled = sharedPreferences.getBoolean(getString(R.string.enable_sound), true);

        checkBox = findViewById(R.id.check_audio);
        checkBox.setChecked(isSoundEnabled);

        String nickName = sharedPreferences.getString("nickName", getString(R.string.you));
        editView = findViewById(R.id.nickName);
        editView.setText(nickName);

        TextView tv = findViewById(R.id.btn_validate);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();                                                                           // Return to previous activity when click on Validate button
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = sharedPreferences.edit();                                 // Save changes when activity is closed
        // Written under the same key that onCreate reads.
        editor.putBoolean(getString(R.string.enable_sound), checkBox.isChecked());
        String nickName = editView.getText().toString();
        if (nickName.length() < 3) nickName = getString(R.string.you);                    // Set default Nickname if name is too short
        // TitleActivity opens this screen while the stored name still equals the default, so a
        // name shorter than three characters brings it back next time.
        editor.putString("nickName", nickName);
        editor.apply();
    }
}
