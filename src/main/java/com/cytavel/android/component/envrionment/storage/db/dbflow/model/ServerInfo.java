package com.cytavel.android.component.envrionment.storage.db.dbflow.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Stored row of the server_info table: the server addresses of one module in one environment
 * (tag), keyed by both.
 */
public class ServerInfo extends BaseModel {

    String modulePackageName;
    String tag;
    String apiServerUrl;
    String authServerUrl;
    String defaultServerUrl;
    String tcpServer;
    int tcpPort;
    String webviewUrl;
}
