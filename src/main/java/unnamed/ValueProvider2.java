/*
 * Returns one of several unrelated values, chosen by a kind fixed at construction. Kinds 0 and 2
 * read Android system properties through reflection on android.os.SystemProperties. Kind 1 returns
 * a fixed message, kind 3 throws, kind 4 forwards UiThreadUtil.a(), and any other kind reports
 * whether SoLoader.m loads expo-modules-worklets without throwing. Nothing is cached, so every
 * invoke recomputes its value.
 */
package unnamed;

import android.os.Build;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.soloader.SoLoader;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;

import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.ListIterator;

public final class ValueProvider2 implements ValueProvider {

    public final int kind;

    /**
     * The owner argument is ignored; this constructor always selects kind 2.
     */
    public ValueProvider2(ProviderOwner owner) {
        this.kind = 2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                int maxSize;
                // On API 29 and later, returns the property value when it is at least the default
                // passed to getInt, and that default otherwise; older APIs or any reflection
                // failure give -1.
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        Method method = Class.forName("android.os.SystemProperties")
                                .getMethod("getInt", String.class, int.class);
                        method.setAccessible(true);
                        maxSize = 104857600;
                        int intValue = (Integer) method.invoke(null, "ro.hwui.max_texture_allocation_size", 104857600);
                        if (intValue >= 104857600) {
                            maxSize = intValue;
                        }
                    } catch (Throwable e) {
                        maxSize = -1;
                    }
                } else {
                    maxSize = -1;
                }
                return maxSize;
            }
            case 1: {
                Object companion = ScreenDummyLayoutHelper.n0;
                return "[RNScreens] ReactContext missing in onHostResume! This should not happen.";
            }
            case 2: {
                // An absent property or a reflection failure leaves the list empty.
                String list = "";
                try {
                    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                    Object value = systemProperties.getMethod("get", String.class, String.class)
                            .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "");
                    if (value != null) {
                        list = (String) value;
                    }
                } catch (Exception unused) {
                }
                LongList builder = ListFactory.createBuilder();
                // Parses comma-separated longs in order, stops at the first token that fails to
                // parse and keeps those before it.
                for (String token : StringsJVM.split(list, new char[]{','})) {
                    try {
                        builder.add(Long.parseLong(token));
                        continue;
                    } catch (NumberFormatException unused2) {
                    }
                    break;
                }
                LongList fixes = ListFactory.build(builder);
                long[] words = new long[fixes.getSize()];
                ListIterator<Long> iterator = fixes.listIterator(0);
                int index = 0;
                while (iterator.hasNext()) {
                    words[index] = iterator.next();
                    index++;
                }
                // Each long supplies 64 bits, lowest first: a list holding only 5 sets bits 0 and
                // 2, and a second word of 1 would add bit 64.
                BitSet bitSet = BitSet.valueOf(words);
                int size = bitSet.size();
                if (size != 0) {
                    IntArraySet result = new IntArraySet(size);
                    // Visits only set bits. For bits 0 and 2 it adds 0, steps to 1, jumps by
                    // nextSetBit to 2, and then nextSetBit(3) returns -1 and ends the loop. The
                    // Integer.MAX_VALUE check keeps bit++ from wrapping negative.
                    for (int bit = 0; bit >= 0; bit++, bit = bitSet.nextSetBit(bit)) {
                        if (bitSet.get(bit)) {
                            result.add(bit);
                        }
                        if (bit == Integer.MAX_VALUE) {
                            break;
                        }
                    }
                    IntStorage storage = result.storage;
                    storage.compact();
                    // A bit set with no backing words yields EmptySet.INSTANCE below, while
                    // compacted storage holding nothing returns IntArraySet.EMPTY here.
                    return storage.size > 0 ? result : IntArraySet.EMPTY;
                }
                return EmptySet.INSTANCE;
            }
            case 3:
                throw new IllegalStateException("Star projection doesn't have type");
            case 4:
                return UiThreadUtil.a();
            // For any kind other than 0 to 4, a Failure from a throwing load makes the result
            // false.
            default: {
                Object loaded;
                try {
                    loaded = SoLoader.m("expo-modules-worklets");
                } catch (Throwable e) {
                    loaded = new Failure(e);
                }
                return !(loaded instanceof Failure);
            }
        }
    }

    public ValueProvider2(int kind) {
        this.kind = kind;
    }
}
