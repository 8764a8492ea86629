// Stand-in for Cronet (org.chromium.net cronet-api, not served by any registry): the engine. None is ever built here (see CronetUtil).
package org.chromium.net;

public abstract class CronetEngine {
}
