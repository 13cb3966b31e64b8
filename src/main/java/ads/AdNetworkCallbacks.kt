/*
 * Every hook receives the activity it acts for; applyConsent also carries whether GDPR applies and
 * the user's age.
 */
package ads

import android.app.Activity

/**
 * The activity's hooks that the ad networks need: start, consent, pause and resume.
 */
interface AdNetworkCallbacks {
  fun initialize(activity: Activity)
  fun applyConsent(activateGdpr: Boolean, age: Int, activity: Activity)
  fun onPause(activity: Activity)
  fun onResume(activity: Activity)
}
