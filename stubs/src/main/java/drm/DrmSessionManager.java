// Stand-in for the media engine's DRM session manager.
package drm;

public interface DrmSessionManager {
  DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager() {};
}
