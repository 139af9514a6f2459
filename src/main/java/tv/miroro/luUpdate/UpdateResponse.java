/*
 * Holds the fields of an update check reply as strings: version code and name, APK name,
 * description, download address, force-update flag, result code and message. Values are written
 * through setters and read back only through toString.
 */
package tv.miroro.luUpdate;

public class UpdateResponse {
    private String versionCode;
    private String versionName;
    private String apkname;
    private String desc;
    private String downloadUri;
    private String forceupdate;
    private String rc;
    private String message;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setApkname(String apkname) {
        this.apkname = apkname;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Joins every field into one line with single quotes around each value; a field never set
     * shows as null.
     */
    @Override
    public String toString() {
        return "UpdateResponse{" +
                "versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", apkname='" + apkname + '\'' +
                ", desc='" + desc + '\'' +
                ", downloadUri='" + downloadUri + '\'' +
                ", forceupdate='" + forceupdate + '\'' +
                ", rc='" + rc + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
