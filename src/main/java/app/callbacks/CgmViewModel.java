/*
 * Keeps the CGM background service running and gives the screens a reference to it. The
 * constructor starts the service, so it outlives any binding, and then binds to it. The bound
 * instance is stored in service and pushed to serviceSubject, so observers receive it once the
 * connection arrives. The connection is undone when the view model is cleared. The class also
 * holds the network repository and a way to make reading queries run again.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.sync.NetworkGateway;
import app.sync.NetworkRepository;

public class CgmViewModel extends AndroidViewModel {

    /**
     * Stays null until onServiceConnected runs, and becomes null again after a disconnect. Callers
     * must check it before use.
     */
    public CGMService service;
    public final NetworkGateway repository;

    public CgmViewModel(@NonNull Application application) {
        super(application);

        // свяжем сервис с view model
        application.startService(new Intent(application, CGMService.class));
        // BIND_IMPORTANT gives the bound service the same importance as this app's foreground
        // work.
        application.bindService(new Intent(application, CGMService.class), connection, Context.BIND_IMPORTANT);
        repository = new NetworkRepository(getApplication());
    }

    public h.a.w.a<CGMService> serviceSubject = new h.a.w.a<>();

    /** The stored readings the screens observe: reload() makes each observer of bg_readings_table query again. */
    public final Readings readings = new Readings();

    public class Readings {
        public void reload() {
            InfinovoDb.getInstance(getApplication()).getInvalidationTracker().notifyObserversByTableNames("bg_readings_table");
        }
    }
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ((CGMService.CgmBinder)iBinder).getService();
            serviceSubject.onNext(service);
            Log.e("cgmlog","ServiceBound: "+service.binder.isBinderAlive());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the field is cleared here. serviceSubject gets no new value, so observers still
            // hold the last instance they received.
            service = null;
        }
    };

    @Override
    public void onCleared() {
        super.onCleared();
        // Unbinding here matches the bind in the constructor. Calls to restartComms bind again
        // with the same connection object.
        getApplication().unbindService(connection);
    }

    /**
     * Stops the current instance if one is bound, then starts and binds a fresh one. The new
     * binder arrives in onServiceConnected and is pushed to serviceSubject again.
     */
    public void restartComms(){
        if(service!=null)service.stopSelf();
        getApplication().startService(new Intent(getApplication(), CGMService.class));
        getApplication().bindService(new Intent(getApplication(), CGMService.class), connection, Context.BIND_IMPORTANT);
    }
}
