/*
 * Binder returned to clients that bind to the download service, so they can reach the service
 * object directly through getService.
 */
package com.quademex.autobot.view.camera;

import android.os.Binder;

class DownloadBinder extends Binder
{
    final DownloadFileService service;
    
    DownloadBinder(DownloadFileService service)
    {
        super();
        this.service = service;
    }
    
    public DownloadFileService getService()
    {
        return service;
    }
}
