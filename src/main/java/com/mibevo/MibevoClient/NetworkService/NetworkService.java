package com.mibevo.MibevoClient.NetworkService;

/**
 * The class for Network Service
 */
public class NetworkService {
    /**
 * The NetworServiceErrorCode enum
 */
    public enum NetworkServiceErrorCode {
        /**
         * Ordinal 0 is the default value of a response header's errorCode.
         */
        MIBEVO_NETWORKSERVICE_ERRORCODE_Ok,
        MIBEVO_NETWORKSERVICE_ERRORCODE_Error,
        MIBEVO_NETWORKSERVICE_ERRORCODE_MandatoryParamsMissing,
        MIBEVO_NETWORKSERVICE_ERRORCODE_BadRequest,
        MIBEVO_NETWORKSERVICE_ERRORCODE_MaxSimultaneousRequestsReached,
        MIBEVO_NETWORKSERVICE_ERRORCODE_HttpRequestTimeOut
    };

    /**
 * The NetworkServiceResponseHeader class
 */
    public class NetworkServiceResponseHeader {
        public NetworkServiceResponseHeader() {
        }

        /**
         * String fields are compared with equals and are expected to be non-null; they start as
         * empty strings. Every field must match.
         */
        @Override
        public boolean equals(Object object) {
            boolean sameSame = false;

            if (object instanceof NetworkServiceResponseHeader) {
                NetworkServiceResponseHeader test = (NetworkServiceResponseHeader) object;

                sameSame = ((this.errorCode == test.errorCode) &&
                            (this.httpResponseContent.equals(test.httpResponseContent)) &&
                            (this.httpResponseContentSize == test.httpResponseContentSize) &&
                            (this.httpResponseContentType.equals(test.httpResponseContentType)) &&
                            (this.httpStatusCode == test.httpStatusCode) &&
                            (this.requestNumber.equals(test.requestNumber)) &&
                            (this.webProxyIPAddress.equals(test.webProxyIPAddress)) &&
                            (this.webProxyIPPort == test.webProxyIPPort));
            }

            return sameSame;
        }

        /*!
        The error code of the request
        */
        public NetworkServiceErrorCode errorCode = NetworkServiceErrorCode.values()[0];

        /*!
        The http response content
        */
        public String httpResponseContent = "";

        /*!
        The http response content size
        */
        public int httpResponseContentSize;

        /*!
        The http response content type
        */
        public String httpResponseContentType = "";

        /*!
        The http response status code
        */
        public int httpStatusCode;

        /*!
        The requestNumber which was passed by the requesting application
        */
        public String requestNumber = "";

        /*!
        The ip address of the web proxy used. Will be populated when a private Web Proxy is used
        */
        public String webProxyIPAddress = "";

        /*!
        The ip port of the web proxy used. Will be populated when a private Web Proxy is used
        */
        public int webProxyIPPort;
    };

    /**
 * The NetworkServiceRequestHeader class
 */
    public class NetworkServiceRequestHeader {
        public NetworkServiceRequestHeader() {
        }

        /**
         * All ten string fields must match. Each is expected non-null because equals is called on
         * this side's value.
         */
        @Override
        public boolean equals(Object object) {
            boolean sameSame = false;

            if (object instanceof NetworkServiceRequestHeader) {
                NetworkServiceRequestHeader test = (NetworkServiceRequestHeader) object;

                sameSame = ((this.requestContentType.equals(test.requestContentType)) &&
                            (this.requestMethod.equals(test.requestMethod)) &&
                            (this.requestNumber.equals(test.requestNumber)) &&
                            (this.requestPayload.equals(test.requestPayload)) &&
                            (this.requestUrl.equals(test.requestUrl)) &&
                            (this.userAuthToken.equals(test.userAuthToken)) &&
                            (this.userAuthUserName.equals(test.userAuthUserName)) &&
                            (this.userAuthUserPassword.equals(test.userAuthUserPassword)) &&
                            (this.webProxyUserName.equals(test.webProxyUserName)) &&
                            (this.webProxyUserPassword.equals(test.webProxyUserPassword)));
            }

            return sameSame;
        }

        /*!
        The content type
        */
        public String requestContentType = "";

        /*!
        The requestMethod
        */
        public String requestMethod = "";

        /*!
        The request number set by the caller of to be optionally used in logging
        */
        public String requestNumber = "";

        /*!
        The request payload. Required for POST and PUT
        */
        public String requestPayload = "";

        /*!
        The requestURL
        */
        public String requestUrl = "";

        /*!
        The user auth token
        */
        public String userAuthToken = "";

        /*!
        The user name. If this is specified then the corresponding password needs to be passed
        */
        public String userAuthUserName = "";

        /*!
        The user password
        */
        public String userAuthUserPassword = "";

        /*!
        The web proxy user name.
        */
        public String webProxyUserName = "";

        /*!
        The web proxy user password.
        */
        public String webProxyUserPassword = "";
    };

    // HTTP request functions

    /**
     * @brief Function to make a http async request
     * Parameters include the http request header, request timeout and callback to inform the caller
     * of the status of the request
     *
     * @param requestHeader The NetworkServiceRequestHeader
     * @param iHttpRequestASync The IHttpRequestASync callback
     * @param requestTimeout The long request timeout
     * @return The NetworkServiceErrorCode
     *
     */

    public NetworkServiceErrorCode httpRequestASync(NetworkServiceRequestHeader requestHeader, IHttpRequestASync iHttpRequestASync, long requestTimeout) {
        // Only one callback is kept per instance. Each call replaces it, so any response delivered
        // after this point goes to the latest callback, even one for an earlier request.
        HttpRequestASync = iHttpRequestASync;
        // The callback is stored before the native call so that a response arriving during or
        // right after the call finds it set.
        return httpRequestASyncNative(objPtr, requestHeader, requestTimeout);
    }

    /**
 * The response call back interface
 */
    public interface IHttpRequestASync {
        /**
         * @brief Callback that is fired to inform the caller of the status of the request
         *
         * @param responseHeader The NetworkServiceResponseHeader
         * @param userData The long user data
         *
         */
        void responseCB(NetworkServiceResponseHeader responseHeader, long userData);
    };

    /**
     * @brief handles the responseCB call backs at the java layer.
     *
     * @param responseHeader The NetworkServiceResponseHeader
     * @param userData The long user data
     *
     */
    private void responseCB(NetworkServiceResponseHeader responseHeader, long userData) {
        if (null != HttpRequestASync) {
            HttpRequestASync.responseCB(responseHeader, userData);
        }
    }

    /**
     * @brief NetworkService constructor class
     *
     * @param networkServiceCAInfo The NetworkServiceCAInfo
     *
     */

    public NetworkService(NetworkServiceCAInfo networkServiceCAInfo) {
        // The native handle is owned by this instance and freed by dispose().
        objPtr = constructNative(networkServiceCAInfo);
    }

    /**
     * @brief NetworkService copy constructor from a native object pointer
     *
     * @param other The long native object pointer
     *
     */

    public NetworkService(long other) {
        // Makes a new native object from another handle. This instance owns the result and must
        // dispose it separately from the source.
        objPtr = constructCopyNative(other);
    }

    /**
     * @brief Obtain the native object pointer of NetworkService
     *
     * @return The long network service pointer
     *
     */

    public long GetObjectPtr() {
        // Returns 0 after dispose().
        return objPtr;
    }

    /**
     * @brief Function to perform dispose of Nteworkservice
     *
     *
     */

    public void dispose() {
        // The zero check and the reset below make dispose() idempotent. A later finalize() or
        // second call never destroys the same native object twice.
        if (objPtr != 0) {
            destructNative(objPtr);
        }

        objPtr = 0;
    }

    /**
     * @brief Function to perform finalize of Nteworkservice
     *
     */

    @Override
    public void finalize() throws Throwable {
        // super.finalize() runs even if the native destruction throws.
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    private long objPtr = 0;
    private IHttpRequestASync HttpRequestASync;

    private native long constructNative(NetworkServiceCAInfo networkServiceCAInfo);

    private native long constructCopyNative(long objPtr);

    private native void destructNative(long objPtr);

    private native NetworkServiceErrorCode httpRequestASyncNative(long objPtr, NetworkServiceRequestHeader requestHeader, long requestTimeout);
}
