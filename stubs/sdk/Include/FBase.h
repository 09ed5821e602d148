/*
 * Stand-in SDK header: the part of the platform's base namespace that the SDK lists of
 * Tools/sbuild name (Osp::Base::String) and the result type of the platform's calls.
 */
#ifndef _FBASE_H_
#define _FBASE_H_

typedef unsigned long result;

namespace Osp { namespace Base {

class String {
public:
	String(const wchar_t* pValue);
	int GetLength(void) const;
	const wchar_t* GetPointer(void) const;
};

} }

#endif
