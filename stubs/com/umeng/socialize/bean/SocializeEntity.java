// Stand-in for the Umeng share SDK's entity: what one service has posted.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class SocializeEntity {
    public final List<Object> posted = new ArrayList<>();
}
