package com.renvoto.patient.bean;

/**
 * The temporary upload credentials the token endpoint hands out for the object store.
 */
public class OSSTokenBean {
    private Credentials credentials;

    public Credentials getCredentials() {
        return credentials;
    }

    public static class Credentials {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
