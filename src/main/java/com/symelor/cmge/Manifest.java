package com.symelor.cmge;

public final class Manifest {
   public static final class permission {
     /**
      * The part after the permission name matches the application id com.symelor.android.baidu.
      */
     public static final String baidu="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.symelor.android.baidu";
   }
}
