/*
 * Foreground service whose notification is built from static station and title fields.
 * publishTrackTitle stores new values from the player side and re-posts the notification while an
 * instance runs. Values stored before the service starts still appear, because onCreate builds its
 * first notification from them.
 */
package io.github.double77x.radioscout.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps radio playback in the foreground with a notification showing the station and the track.
 */
public class RadioPlaybackService extends Service {

  private static final String CHANNEL_ID = "radio_playback";
  private static final int NOTIFICATION_ID = 1;

  /**
   * Set in onCreate and cleared in onDestroy; while it is null, publishTrackTitle only stores the
   * values.
   */
  private static RadioPlaybackService running;
  private static String stationName;
  private static String trackTitle;

  @Override
  public void onCreate() {
    super.onCreate();
    // Creating a channel that already exists does nothing, so this can repeat on every start; low
    // importance posts without sound.
    getSystemService(NotificationManager.class).createNotificationChannel(
        new NotificationChannel(CHANNEL_ID, "Radio playback", NotificationManager.IMPORTANCE_LOW));
    startForeground(NOTIFICATION_ID, buildNotification());
    running = this;
  }

  @Override
  public void onDestroy() {
    running = null;
    stopForeground(STOP_FOREGROUND_REMOVE);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Started only; binding is not offered.
    return null;
  }

  private Notification buildNotification() {
    return new Notification.Builder(this, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.ic_media_play)
        .setContentTitle(stationName)
        .setContentText(trackTitle)
        .setOngoing(true)
        .build();
  }

  /** Re-posts the running service's notification; nothing is posted while no service runs. */
  public static void publishTrackTitle(String title, String station) {
    // Stored even when no service runs, so the next onCreate picks them up.
    trackTitle = title;
    stationName = station;
    RadioPlaybackService service = running;
    if (service != null) {
      service.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, service.buildNotification());
    }
  }
}
