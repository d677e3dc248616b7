/*
 * Passes each AudioPlayerObject given to send into one shared subject through onNext; observe
 * returns that same subject, typed as a Flowable.
 */
package app.bus2

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import io.reactivex.Flowable

class AudioPlayerObjectBus {

    private val subject: r9.b_2<AudioPlayerObject> = r9.a_2.d0()

    fun send(audioPlayerObject: AudioPlayerObject) {
        gc.a_2.a.a("RxAudioPlayerObjectBus send: ${audioPlayerObject.title}")
        subject.onNext(audioPlayerObject)
    }

    fun observe(): Flowable<AudioPlayerObject> {
        return subject
    }

}
