package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.DevicePowerLowModel;

import java.util.List;

/** DAO of device_power_low_table: low-battery reports of the transmitter, uploaded in batches. */
public interface PowerLowDao {
    List<DevicePowerLowModel> getUnsyncedRecords();

    void markAllUnsynced();

    void clearAll();
}
