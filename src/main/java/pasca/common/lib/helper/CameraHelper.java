package pasca.common.lib.helper;



/** (being written) */
public class CameraHelper  {

}
