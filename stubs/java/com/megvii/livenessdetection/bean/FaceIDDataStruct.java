// Stand-in for the Megvii FaceID SDK (com.megvii), which is not served here.
// A liveness result: the delta string for the server check and the captured images by name
// ("image_best", "image_env", ...).
package com.megvii.livenessdetection.bean;

import java.util.HashMap;
import java.util.Map;

public class FaceIDDataStruct {
    public String delta;
    public Map<String, byte[]> images = new HashMap<String, byte[]>();
}
