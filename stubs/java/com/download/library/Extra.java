// Stands in for the AgentWeb Downloader's Extra (com.download.library:Downloader, not served): the settings of one download.
package com.download.library;

import java.io.File;

public class Extra {

    protected String url;
    protected File file;
}
