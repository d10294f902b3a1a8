// Stands in for TakePhoto's permission.InvokeListener (org.devio TakePhoto 4.1, not served): checks permissions before each TakePhoto call.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
