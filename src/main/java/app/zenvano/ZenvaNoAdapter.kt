package app.zenvano

import app.bus.IssueCenterSpinnerBus
import app.bus.IssueReadableBus
import app.bus.RxProgressBus
import app.bus2.ModelStore
import app.bus2.RxSetIssueActiveStatusBus
import app.bus2.RxStringMessageBus
import app.config.AppConfig
import app.config.AppPreferences
import app.util.DateFormatter
import app.util.DeviceHelper
import app.zalnolor.ZalnoLorAdapter
import download.DownloadJob

/**
 * The issue cell of the issue sheet: the grid cell of "my issues", with download progress and
 * state, but without the issue name (the sheet shows it as its title).
 */
class ZenvaNoAdapter(progressBus: RxProgressBus, refresher: RxStringMessageBus,
                     activeStatusBus: RxSetIssueActiveStatusBus, deletedBus: ModelStore,
                     readableBus: IssueReadableBus, spinnerBus: IssueCenterSpinnerBus,
                     downloadManager: DownloadJob, dateFormatter: DateFormatter,
                     deviceHelper: DeviceHelper, appPreferences: AppPreferences, appConfig: AppConfig)
    : ZalnoLorAdapter(progressBus, refresher, activeStatusBus, deletedBus, readableBus, spinnerBus,
        downloadManager, dateFormatter, deviceHelper, appPreferences, appConfig)
