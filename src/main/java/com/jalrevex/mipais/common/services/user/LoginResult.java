/*
 * Maps the login service's "informacion" reply through Simple XML and turns a successful reply
 * into a User. getUser checks the return code, then copies names, last names, login and id out of
 * the nested result values.
 */
package com.jalrevex.mipais.common.services.user;

import com.jalrevex.mipais.common.model.LoginResultParams;
import com.jalrevex.mipais.common.model.LoginResultValues;
import com.jalrevex.mipais.common.model.User;
import com.jalrevex.mipais.common.services.core.Result;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="informacion", strict=false)
public class LoginResult implements Result, Serializable {

    private static final long serialVersionUID = 6799038421602735393L;

    @Element(name="codigo_retorno")
    private Integer returnCode;
    
    @Element(name="codigo_mensaje")
    private String codeMsg;
    
    @Element(name="parametros")
    private LoginResultParams params;
    
    @Element(name="resultado")
    private LoginResultValues result;

    public Integer getReturnCode() {
        return returnCode;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public LoginResultParams getParams() {
        return params;
    }

    public LoginResultValues getResult() {
        return result;
    }

    public void setReturnCode(Integer returnCode) {
        this.returnCode = returnCode;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public void setParams(LoginResultParams params) {
        this.params = params;
    }

    public void setResult(LoginResultValues result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LoginResult [returnCode=" + returnCode + ", codeMsg=" + codeMsg
                + ", params=" + params + ", result=" + result + "]";
    }

    /**
     * Returns null unless the return code is exactly 1; otherwise it builds a fresh User from
     * result on each call.
     */
    public User getUser() {
        if (!returnCode.equals(1))
            return null;
        User user = new User();
        user.setName(result.getNames());
        user.setLastName(result.getLastNames());
        user.setLogin(result.getUsername());
        user.setUserId(result.getUid());
        return user;
    }


}
