package app.di2

import app.mibevo.rooms.RoomsManager
import app.network.ConnectionRepository
import breakout.transfer.BreakoutRoomTransferViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a BreakoutRoomTransferViewModel from the rooms and conference managers. The parameters
 * are not read.
 */
internal object PairViewModelFactory : (Scope, ParametersHolder) -> BreakoutRoomTransferViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BreakoutRoomTransferViewModel = BreakoutRoomTransferViewModel(
        scope.get(RoomsManager::class, null, null),
        scope.get(ConnectionRepository::class, null, null),
    )
}
