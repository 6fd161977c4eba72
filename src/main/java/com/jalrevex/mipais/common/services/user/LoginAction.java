/*
 * Configures the login request: it replaces the base address, uses a fixed user-data path with no
 * query of its own, and declares the two parameter names u and c.
 */
package com.jalrevex.mipais.common.services.user;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;

public class LoginAction extends ServiceAction<LoginResult> {
    
    public LoginAction(Context context) {
        super(context, LoginResult.class);
    }
    
    @Override
    public String getBaseURL() {
        return "https://ws.diario.example/";
    }

    @Override
    protected String getAction() {
        return "usuarios/getuserdata.asp";
    }

    @Override
    protected String[] getParamsNames() {
        return new String[]{"u", "c"};
    }
    
    @Override
    protected boolean hasParamInAction() {
        return false;
    }    

}
