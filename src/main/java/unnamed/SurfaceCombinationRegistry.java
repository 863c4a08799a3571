package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * السجل المركزي الذي ينشئ مجموعات الأسطح لكل كاميرا ويحتفظ بها (Caching).
 */
public final class SurfaceCombinationRegistry implements SurfaceCombinationSource {

    public final Context context;
    public final CameraAccess cameraProvider;
    public final CacheSettings settings;

    public final Object lock = new Object();
    public final HashMap<String, SurfaceConfigCombo> surfaceCombinations = new HashMap<>();

    /**
     * مُنشئ السجل. يقوم ببناء الـ Provider الأساسي وتخزين المجموعات للكاميرات المطلوبة.
     *
     * @param context سياق التطبيق.
     * @param cameraProvider مزود الكاميرات الأساسي (يمكن أن يكون مُضمّناً أو مُمرراً).
     * @param availableCameraIds معرفات الكاميرات المتوفرة والمراد تسجيلها.
     */
    public SurfaceCombinationRegistry(Context context, Object cameraProvider, LinkedHashSet<String> availableCameraIds) throws ConfigException {
        this.settings = new CacheSettings(17);
        this.context = context;

        // التحقق مما إذا كان كائن المزود الممرر هو بالفعل نسخة من CameraAccess
        if (cameraProvider instanceof CameraAccess) {
            this.cameraProvider = ((CameraAccess) cameraProvider);
        } else {
            // إذا لم يتم تمريره، تُنشأ نسخة جديدة باستخدام الإعداد الافتراضي
            this.cameraProvider = CameraAccess.create(
                    this.context, 
                    CameraAccessFactory.getDefault()
            );
        }

        try {
            // تحديث وإنشاء مجموعات الأسطح للكاميرات المحددة
            refreshSurfaces(new ArrayList<>(availableCameraIds));
        } catch (CombinationException e) {
            if (e.getCause() instanceof ConfigException) {
                // طرح استثناء الإعداد مباشرةً إذا كان هو السبب
                throw (ConfigException) e.getCause();
            }
            // تغليف أي سبب آخر في استثناء الإعداد
            throw new ConfigException(e);
        }
    }

    /**
     * يتم تحديث مجموعات الأسطح في الـ Registry عند استدعاء هذه الدالة،
     * يتم إعادة استخدام الكائنات الموجودة في الذاكرة (Cached) وإنشاء الكائنات الجديدة فقط
     * والتي لم تكن متوفرة سابقاً بطريقة متزامنة وآمنة للمؤشرات المتعددة (Thread-safe).
     *
     * @param cameraIds قائمة معرفات الهوية التي يتوجب تحديثها/تحميلها في السجل.
     */
    @Override
    public void refreshSurfaces(List<String> cameraIds) throws CombinationException {
        Map<String, SurfaceConfigCombo> newCombinations = new HashMap<>();
        Set<String> newIds;

        synchronized (lock) {
            // إضافة جميع الكاميرات الحالية كقائمة ابتدائية
            newIds = new HashSet<>(cameraIds);
            // الإبقاء فقط على الكاميرات التي لم نقم بإنشاء أسطح لها من قبل
            newIds.removeAll(surfaceCombinations.keySet());
        }

        try {
            // توليد وبناء كائنات مجموعات الأسطح الجديدة فقط
            for (String id : newIds) {
                newCombinations.put(id, createSurfaceCombination(id));
            }
        } catch (ConfigException | RuntimeException e) {
            // في حال حدوث أي خطأ أثناء بناء مجموعة الأسطح، نطرح استثناء مخصص بالتفاصيل
            throw new CombinationException("Failed to create SupportedSurfaceCombination", e);
        }

        synchronized (lock) {
            // دمج الكائنات الجديدة (newCombinations) مع الكائنات المخزنة سابقاً
            HashMap<String, SurfaceConfigCombo> combined = new HashMap<>();
            
            for (String id : cameraIds) {
                // إذا كانت الكاميرا مخزنة مسبقاً نستخدم النسخة المحفوظة وإلا نأخذ الجديدة
                if (surfaceCombinations.containsKey(id)) {
                    combined.put(id, surfaceCombinations.get(id));
                } else {
                    combined.put(id, newCombinations.get(id));
                }
            }

            // تحديث السجل بالأصول الجديدة المدمجة
            surfaceCombinations.clear();
            surfaceCombinations.putAll(combined);
        }
    }

    /**
     * يقوم بإنشاء كائن مجموعة الأسطح الخاص بهوية كاميرا محددة بناءً على إصدار النظام.
     *
     * @param cameraId معرف الهوية للكاميرا.
     * @return نسخة جديدة من SurfaceConfigCombo.
     */
    public SurfaceConfigCombo createSurfaceCombination(String cameraId) throws ConfigException {
        SurfaceCombination surfaceCombo;
        
        // التحقق مما إذا كان الجهاز يدعم واجهة برمجة تطبيقات Android 15 (Vanilla Ice Cream)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // استخدام الإعدادات الموسعة للجهاز
            surfaceCombo = new ExtendedSurfaceCombination(context, cameraId, cameraProvider);
        } else {
            // استخدام الإعدادات الافتراضية كاحتياطي للإصدارات الأقدم
            surfaceCombo = SurfaceCombination.DEFAULT;
        }

        return new SurfaceConfigCombo(context, cameraId, cameraProvider, settings, surfaceCombo);
    }
}
