/*
 * Client section of the init-config response, filled by Jackson through the setters and read by
 * InitConfigDataHelper. Equality and hashing cover all six fields, with strings compared
 * null-safely and ints by value. Two results mapped from identical payloads are therefore equal
 * and share a hash code.
 */
package com.cytavel.main.business.splash.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Fields in the JSON with no matching property are skipped instead of making the mapping fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InitClientResult {
    private String clientId;
    private String apiServer;
    private String authServer;
    private String tcpServer;
    /**
     * This is a primitive int, so when the JSON omits the port it stays 0, which persistence
     * treats as no TCP server.
     */
    private int tcpPort;
    /**
     * enc and authServer take part in equals, hashCode and toString, but persistence reads
     * neither.
     */
    private int enc;

    @Override
    public String toString() {
        // Unset strings print as null. This text is embedded in the toString of InitConfigData.
        return "InitClientResult(clientId=" + this.getClientId() + ", apiServer=" + this.getApiServer() + ", authServer=" + this.getAuthServer() + ", tcpServer=" + this.getTcpServer() + ", tcpPort=" + this.getTcpPort() + ", enc=" + this.getEnc() + ")";
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getApiServer() {
        return this.apiServer;
    }

    public String getAuthServer() {
        return this.authServer;
    }

    public String getTcpServer() {
        return this.tcpServer;
    }

    public int getTcpPort() {
        return this.tcpPort;
    }

    public int getEnc() {
        return this.enc;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public void setAuthServer(String authServer) {
        this.authServer = authServer;
    }

    public void setTcpServer(String tcpServer) {
        this.tcpServer = tcpServer;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof InitClientResult)) {
            return false;
        } else {
            InitClientResult other = (InitClientResult)o;
            // Asking the other object's canEqual lets a subclass that overrides it refuse equality
            // in both directions.
            if(!other.canEqual(this)) {
                return false;
            } else {
                String thisClientId = this.getClientId();
                String otherClientId = other.getClientId();
                // Two null client ids count as equal, while a null on only one side makes the
                // objects unequal. The three other strings follow the same rule.
                if(thisClientId == null) {
                    if(otherClientId != null) {
                        return false;
                    }
                } else if(!thisClientId.equals(otherClientId)) {
                    return false;
                }

                String thisApiServer = this.getApiServer();
                String otherApiServer = other.getApiServer();
                if(thisApiServer == null) {
                    if(otherApiServer != null) {
                        return false;
                    }
                } else if(!thisApiServer.equals(otherApiServer)) {
                    return false;
                }

                String thisAuthServer = this.getAuthServer();
                String otherAuthServer = other.getAuthServer();
                if(thisAuthServer == null) {
                    if(otherAuthServer != null) {
                        return false;
                    }
                } else if(!thisAuthServer.equals(otherAuthServer)) {
                    return false;
                }

                String thisTcpServer = this.getTcpServer();
                String otherTcpServer = other.getTcpServer();
                if(thisTcpServer == null) {
                    if(otherTcpServer != null) {
                        return false;
                    }
                } else if(!thisTcpServer.equals(otherTcpServer)) {
                    return false;
                }

                if(this.getTcpPort() != other.getTcpPort()) {
                    return false;
                } else {
                    return this.getEnc() == other.getEnc();
                }
            }
        }
    }

    public boolean canEqual(Object other) {
        return other instanceof InitClientResult;
    }

    @Override
    public int hashCode() {
        // The seed is a byte widened to int on first use. Each field then goes in as result*59
        // plus its hash, with null as 0, and the sum wraps on overflow. With every string null and
        // both ints 0, the value is 59^6 = 42180533641, which wraps to -769139319.
        byte result = 1;
        String clientId = this.getClientId();
        int result1 = result * 59 + (clientId == null?0:clientId.hashCode());
        String apiServer = this.getApiServer();
        result1 = result1 * 59 + (apiServer == null?0:apiServer.hashCode());
        String authServer = this.getAuthServer();
        result1 = result1 * 59 + (authServer == null?0:authServer.hashCode());
        String tcpServer = this.getTcpServer();
        result1 = result1 * 59 + (tcpServer == null?0:tcpServer.hashCode());
        result1 = result1 * 59 + this.getTcpPort();
        result1 = result1 * 59 + this.getEnc();
        return result1;
    }
}
