/*
 * $(application_name) by $(vendor)
 * $(description)
 */
#include "$(baseName).h"

using namespace Osp::App;

Application*
$(baseName)::CreateInstance(void)
{
	return new $(baseName)();
}

bool
$(baseName)::OnAppInitializing(AppRegistry& appRegistry)
{
	return true;
}

bool
$(baseName)::OnAppTerminating(AppRegistry& appRegistry, bool forcedTermination)
{
	return true;
}
