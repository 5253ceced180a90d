// Stand-in for com.google.android.recaptcha.RecaptchaTasksClient: runs an action, giving a task of its token.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {
    Task executeTask(RecaptchaAction action);
}
