package com.quatavel.android.unitconverter.util;

import android.content.Context;
import android.content.Intent;

import com.quatavel.android.unitconverter.UpdatedMainActivity;

public class IntentFactory {
    // The home screen in place of every screen open before
    public static Intent getRestartAppIntent(Context context) {
        Intent intent = new Intent(context, UpdatedMainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. NEW_TASK also allows a start from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
