/*
 * Plain data holder for an application's name, two integer version numbers and a Firebase
 * timestamp, with public fields, getters and setters, and the implicit no-argument constructor.
 */
package es.lormevik.util;

import androidx.annotation.Keep;

import com.google.firebase.Timestamp;

@Keep
public class AppStatus {
    public String applicationName;
    public int lastMandatoryVersion;
    public int lastVersion;
    public Timestamp updatedAt;

    public String getApplicationName() {
        return applicationName;
    }

    public int getLastMandatoryVersion() {
        return lastMandatoryVersion;
    }

    public int getLastVersion() {
        return lastVersion;
    }

    public Timestamp getUpdatedAt() {
        return updatedAt;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setLastMandatoryVersion(int lastMandatoryVersion) {
        this.lastMandatoryVersion = lastMandatoryVersion;
    }

    public void setLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setUpdatedAt(Timestamp updatedAt) {
        this.updatedAt = updatedAt;
    }
}
