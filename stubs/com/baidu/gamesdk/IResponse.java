// Stand-in for the Baidu game SDK's callback type (the SDK is not rebuilt).
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
