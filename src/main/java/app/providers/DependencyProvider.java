/*
 * Returns one of a fixed set of objects, chosen by the index given at construction, through the
 * invoke method of DeviceMenuAction. Index 0 builds a device repository from DAOs of two databases
 * and two services of the shared handler. Indexes 1 to 11 build character filters, regex rule
 * lists, a coroutine scope or a pair of temperature signs. The remaining indexes hand back objects
 * from static accessors. Every call runs the chosen branch again, so a branch that uses new
 * returns a fresh object each time.
 */
package app.providers;

import r8.androidx.room.TriggerBasedInvalidationTracker;
import r8.androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import arrays.ArrayUtils;

import cache.CacheHolder;

import coroutines.DispatcherSet;
import coroutines.ScopeFactory;

import dao.EcButtonDao;
import dao.EventDao;
import dao.PowerHistoryDao;
import dao.PwdChannelInfoDao;

import db.DatabaseHolder;

import app.security.AppComponents;

import dispatch.DispatcherHolder;

import functions.DeviceMenuAction;

import app.dalretia.holder.DalretiaAccess;

import io.mirilin.dalretia.data.devices.DeviceRepository;
import io.mirilin.dalretia.storage.cache.CachedDatabase;
import io.mirilin.dalretia.storage.cache.dao.VideoDao;
import io.mirilin.dalretia.storage.db.DalretiaDatabase;
import io.mirilin.dalretia.storage.db.dao.DeviceDao;
import io.mirilin.dalretia.storage.preference.Preference;
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider;
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale;

import r8.kotlin.text.CharDirectionality;

import lists.ListFactory;

import scheduling.WorkScheduler;

import validation.CharPatternFilter;
import validation.RegexRule;

// Supplies dependencies, selected by index.
public final class DependencyProvider implements DeviceMenuAction {
    /**
     * Fixed for the object's life. Values 0 to 21 pick a case, and any other value, negatives
     * included, falls to the default Moshi instance.
     */
    public final int index;

    public DependencyProvider(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    AppComponents appComponents = DeviceRepository.components;
                    DatabaseHolder databaseHolder = DalretiaDatabase.holder;
                    // Five DAOs come from DatabaseHolder.getDatabase(), while the video DAO comes
                    // from CacheHolder.getDatabase().
                    DeviceDao deviceDao = DatabaseHolder.getDatabase().deviceDao();
                    EventDao umEventDao = DatabaseHolder.getDatabase().eventDao();
                    PwdChannelInfoDao dao = DatabaseHolder.getDatabase().pwdChannelInfoDao();
                    CacheHolder cacheHolder = CachedDatabase.holder;
                    VideoDao videoDao = CacheHolder.getDatabase().videoDao();
                    EcButtonDao businessDao = DatabaseHolder.getDatabase().ecButtonDao();
                    PowerHistoryDao dao2 = DatabaseHolder.getDatabase().powerHistoryDao();
                    // The arguments follow the factory's parameter order, not the order the DAOs
                    // were fetched in. The handler is looked up separately for each of the two
                    // services.
                    return appComponents.getDeviceRepository(businessDao, umEventDao, dao2, dao, videoDao, deviceDao,
                            DalretiaAccess.requireInstance().getHandler().getDeviceService(),
                            DalretiaAccess.requireInstance().getHandler().getAssociationService());
                }
            case 1:
                // The filter allows only characters 0x21 to 0x7E, so a space falls outside the
                // set. Indexes 4, 5, 10 and 11 return an equal one-element array.
                return new CharPatternFilter[]{new CharPatternFilter("[\\x21-\\x7E]")};
            case 2:
                // Matches exactly six digits, so "123456" passes while "12345" and "1234567" fail.
                // Index 6 builds the same list.
                return ArrayUtils.listOf(new RegexRule[]{new RegexRule("", "^[0-9]{6}$")});
            case 3:
                // \S requires a non-whitespace first character, and [\s\S] then admits anything,
                // so "a b " matches but " ab" and "" do not. Index 9 builds the same rule.
                return ListFactory.of(new RegexRule("", "^\\S[\\w\\d\\s\\S]{0,}$"));
            case 4:
                return new CharPatternFilter[]{new CharPatternFilter("[\\x21-\\x7E]")};
            case 5:
                return new CharPatternFilter[]{new CharPatternFilter("[\\x21-\\x7E]")};
            case 6:
                return ArrayUtils.listOf(new RegexRule[]{new RegexRule("", "^[0-9]{6}$")});
            case 7:
                {
                    WorkScheduler scheduler = DispatcherSet.background;
                    return ScopeFactory.create(DispatcherHolder.dispatcher);
                }
            case 8:
                // The array holds the Celsius sign first and the Fahrenheit sign second.
                String sign = TemperatureScale.CELSIUS.getSign();
                String sign2 = TemperatureScale.FAHRENHEIT.getSign();
                String[] elements = {sign, sign2};
                return elements;
            case 9:
                return ArrayUtils.listOf(new RegexRule[]{new RegexRule("", "^\\S[\\w\\d\\s\\S]{0,}$")});
            case 10:
                return new CharPatternFilter[]{new CharPatternFilter("[\\x21-\\x7E]")};
            case 11:
                return new CharPatternFilter[]{new CharPatternFilter("[\\x21-\\x7E]")};
            case 12:
                return DalretiaAccess.requireInstance().getHandler();
            case 13:
                return TriggerBasedInvalidationTracker.e();
            case 14:
                return TriggerBasedInvalidationTracker.b();
            case 15:
                return TriggerBasedInvalidationTracker.a();
            case 16:
                return TriggerBasedInvalidationTracker.f();
            case 17:
                return TriggerBasedInvalidationTracker.d();
            case 18:
                return FrameworkSQLiteDatabase.f();
            case 19:
                return FrameworkSQLiteDatabase.a();
            case 20:
                return Preference.getInstance();
            case 21:
                return CharDirectionality.a();
            default:
                return DalretiaMoshiProvider.INSTANCE.getMoshi();
        }
    }
}
