// Rewrites an AAR that still names the old android.support classes to their AndroidX names, as the Android
// Gradle build's Jetifier does (SmartRefreshLayout's published AARs need it). Run by aapt.sh:
// java -cp <jetifier-processor class path> Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Command-line entry point. args[0] is the input AAR and args[1] the output AAR; the argument
 * count is not checked.
 */
public class Jetify {
    public static void main(String[] args) {
        // Builds the processor from the library's bundled default mapping config, so no config
        // file has to be given.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        // A single input-to-output mapping, so one call rewrites exactly one archive.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
