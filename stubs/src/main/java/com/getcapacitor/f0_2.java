// Stand-in for the Capacitor bridge's plugin call: the call's data and its outcome.
package com.getcapacitor;

import org.json.JSONArray;

public final class f0_2 {
  public final String methodName;
  public final JSObject data;
  public volatile boolean resolved;
  public volatile JSObject result;
  public volatile String error;

  public f0_2(String methodName, JSObject data) {
    this.methodName = methodName;
    this.data = data;
  }

  /**
   * optInt coerces strings and doubles, while Capacitor's getInt returns null for a non-Integer
   * value.
   */
  public Integer getInt(String key) {
    return data.has(key) ? Integer.valueOf(data.optInt(key)) : null;
  }

  public Float getFloat(String key) {
    return data.has(key) ? Float.valueOf((float) data.optDouble(key)) : null;
  }

  public JSONArray getArray(String key) {
    return data.optJSONArray(key);
  }

  public void resolve() {
    resolve(new JSObject());
  }

  public void resolve(JSObject result) {
    this.result = result;
    resolved = true;
  }

  public void reject(String message) {
    error = message;
  }
}
